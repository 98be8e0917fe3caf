/*
 * Turns numbered URL-filter properties into regex filters. The first filter that matches a web
 * request description replaces it with the host, the file name, both, or null. The constructor
 * builds the ordered filter list once, getFilteredReqDesc walks it in that order, and getFilePart
 * supplies the file name for the file-based types.
 */
package com.dynatrace.android.agent;

import com.dynatrace.android.agent.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebReqUrlFilterManager {
	private static final String LOGTAG = Global.LOG_PREFIX + WebReqUrlFilterManager.class.getSimpleName();
	private static final String PROP_URL_FILTER_PREFIX = "DTXUrlFilter.";
	private static final String PROP_URL_FILTER_URL_NAME_SUFFIX = "UrlName";
	private static final String PROP_URL_FILTER_TYPE_SUFFIX = "Filter";
	private List<WebReqUrlFilter> filterList = new ArrayList<>();

	public WebReqUrlFilterManager(Map<String, String> props) {
		int i=0;
		boolean done = false;
		do {
			// Keys are read in pairs under one index; i is incremented inside the second key, so
			// both keys share the same number.
			String urlFilterPropKey = PROP_URL_FILTER_PREFIX + i + "." + PROP_URL_FILTER_URL_NAME_SUFFIX;
			String urlFilterTypePropKey = PROP_URL_FILTER_PREFIX + i++ + "." + PROP_URL_FILTER_TYPE_SUFFIX;
			String urlFilterProp = props.get(urlFilterPropKey);
			String urlFilterTypeProp = props.get(urlFilterTypePropKey);
			// The scan stops at the first index with either value missing or empty, so with
			// entries 0, 1 and 3 only 0 and 1 are read.
			if (urlFilterProp == null || urlFilterProp.length() == 0 ||
					urlFilterTypeProp == null || urlFilterTypeProp.length() == 0) {
				done = true;
				continue;
			}
			WebReqUrlFilter.FilterType filterType = WebReqUrlFilter.FilterType.parseFilterType(urlFilterTypeProp);
			if (Global.DEBUG) {
				Utility.zlogD(LOGTAG, String.format("Filter expression %d is '%s'", i, urlFilterProp));
				Utility.zlogD(LOGTAG, "Filter type is " + filterType);
			}
			// A type that can't be parsed, or a regex that fails to compile, skips only this
			// entry; later indices are still read.
			if (filterType != null) {
				try {
					Pattern pattern = Pattern.compile(urlFilterProp);
					filterList.add(new WebReqUrlFilter(filterType, pattern));
				} catch (RuntimeException re) {
					if (Global.DEBUG) {
						Utility.zlogE(LOGTAG, String.format("Can't compile regex pattern from '%s'", urlFilterProp));
					}
				}
			}
		} while (!done);
		if (Global.DEBUG) {
			Utility.zlogD(LOGTAG, "filter count = " + filterList.size());
		}
	}

	public boolean isFilteringUrls() {
		return filterList.size() > 0;
	}

	protected String getFilePart(URL url) {
		String pathName = url.getFile();
		pathName = Utility.trimWebRequest(pathName);
		// A null from trimming gives an empty name instead of null.
		if (pathName == null) {
			return "";
		} else if (pathName.contains("/")) {
			// Keeps only the text after the last slash, so "/app/img/logo.png" gives "logo.png".
			return pathName.substring(pathName.lastIndexOf("/") + 1);
		}
		return pathName;
	}

    // we need info about url's path which wasn't present when descriptor was built
    // so let's pass it in to unsure we don't miss anything
	public String getFilteredReqDesc(String reqDesc, URL url) {
		if (filterList.size() > 0) {

			if (Global.DEBUG) {
				Utility.zlogD(LOGTAG, String.format("Looking for matching filter using '%s'", reqDesc));
			}
			int i = 0;
			// this method works by returning a modified value for 'desc' to replace 'reqDesc' as soon as it finds a filter that matches
			for (; i < filterList.size(); i++) {
				WebReqUrlFilter filter = filterList.get(i);
				Matcher matcher = filter.getPattern().matcher(reqDesc);
				// find accepts a match anywhere in the description, not only one spanning the
				// whole string.
				boolean isMatch = matcher.find();
				if (isMatch) {

					if (Global.DEBUG) {
						Utility.zlogD(LOGTAG, String.format("Matched reqDesc '%s' against filter expression '%s'", reqDesc, filter.getPattern().pattern()));
					}
					String desc = reqDesc;
					switch (filter.getFilterType()) {
						case SERVER:
							// Without a URL, SERVER, FILE and SERVER_PLUS_FILE keep the original
							// description.
							if (url != null) {
								desc = Utility.trimWebRequest(url.getHost());
							}
							break;
						case FILE:
							if (url != null) {
								desc = Utility.trimWebRequest(getFilePart(url));
							}
							break;
						case SERVER_PLUS_FILE:
							if (url != null) {
								desc = Utility.trimWebRequest(url.getHost() + "/" + getFilePart(url));
							}
							break;
						case NONE:
							// NONE returns null instead of a description.
							desc = null;
							break;
						default:
							break;
					}
					if (Global.DEBUG) {
						Utility.zlogD(LOGTAG, String.format("Returning '%s' based on filter type %s", desc, filter.getFilterType()));
					}
					return desc;
				}
			}
			if (Global.DEBUG) {
				Utility.zlogD(LOGTAG, "No matching filter found. Filter count is " + filterList.size());
			}
		}
		// With no filters, or no match, the description comes back unchanged.
		return reqDesc;
	}

}
