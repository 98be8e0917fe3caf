/*
 * Converts between state names and alphabetic state codes using two string-array resources that
 * are matched by position. Both lookups ignore case, reject a null context or empty input with
 * IllegalArgumentException, and return an empty string when nothing matches.
 */
package com.syvadex.utility.location;

import android.content.Context;
import android.text.TextUtils;

import com.syvadex.utility.R;

public class CodeDecode {

	public static String getStateCodeFromStateName(String stateName, Context context){
		if(context == null)
			throw new IllegalArgumentException("CodeDecode.getStateCodeFromStateName - Context cannot be null");
		if(TextUtils.isEmpty(stateName))
			throw new IllegalArgumentException("CodeDecode.getStateCodeFromStateName - State name cannot be null or empty");
		
		// The two arrays are paired by index, so entry i of the code array must belong to the
		// state at entry i of the name array.
		String[] stateName_resources = context.getResources().getStringArray(R.array.state);
		String[] stateAlphaCode_resources = context.getResources().getStringArray(R.array.stateAlphacode);
		
		// The first matching index wins if a name appears more than once.
		for(int i=0; i<stateName_resources.length; i++){
			if(stateName_resources[i].equalsIgnoreCase(stateName))
				return stateAlphaCode_resources[i];
		}
		// An empty string, not null, tells the caller that no state matched.
		return "";
	}
	
	/**
	 * This is the reverse lookup, scanning the code array and returning the name at the same
	 * index.
	 */
	public static String getStateNameFromStateCode(String stateCode, Context context){
		if(context == null)
			throw new IllegalArgumentException("CodeDecode.getStateCodeFromStateName - Context cannot be null");
		if(TextUtils.isEmpty(stateCode))
			throw new IllegalArgumentException("CodeDecode.getStateCodeFromStateName - State code cannot be null or empty");
		
		String[] stateName_resources = context.getResources().getStringArray(R.array.state);
		String[] stateAlphaCode_resources = context.getResources().getStringArray(R.array.stateAlphacode);
		
		for(int i=0; i<stateName_resources.length; i++){
			if(stateAlphaCode_resources[i].equalsIgnoreCase(stateCode))
				return stateName_resources[i];			
		}
		return "";
	}
	
}
