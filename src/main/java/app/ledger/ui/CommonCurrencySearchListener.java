package app.ledger.ui;

import android.widget.SearchView;

// LISTENER FOR CONTROL OF USER-ACTION FOR SEARCH ENTRIES TO FILTER CURRENCY LIST...
public final class CommonCurrencySearchListener implements SearchView.OnQueryTextListener {
    /**
     * Filters the currency list on each text change. Submitting the search is left to the default
     * handling.
     */
    public final CurrencyPickerAdapter owner;

    /**
     * The adapter's filter is what each text change drives.
     */
    public CommonCurrencySearchListener(CurrencyPickerAdapter adapter) {
        owner = adapter;
    }

    /**
     * Returning false leaves submit to the SearchView's own handling. The list is already filtered
     * by the text changes.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returns true so the change counts as handled. Filtering is asynchronous, and the list
        // updates once the filter publishes its results.
        owner.filter.filter(newText);
        return true;
    }
}
