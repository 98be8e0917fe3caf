package com.syvadex.arsconsumerui.roadsideassistance.listener;

import com.syvadex.arsconsumerui.roadsideassistance.model.ProviderListItem;

/**
 * The callback listener to provide for a click event in the list item.
 */
public interface ProviderListItemOnClickListener {
    /**
     * The callback event to execute when the list item is selected.
     * @param item The list item associated with the selection.
     */
    public void onClick(ProviderListItem item);
}
