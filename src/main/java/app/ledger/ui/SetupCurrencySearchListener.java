/*
 * Passes each change to the search text to the currency picker adapter's filter; submitting the
 * query is left to the search view's default handling.
 */
package app.ledger.ui;

import android.widget.SearchView;

public final class SetupCurrencySearchListener implements SearchView.OnQueryTextListener {
    public final CurrencyPickerAdapter owner;

    public SetupCurrencySearchListener(CurrencyPickerAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public boolean onQueryTextChange(String str) {
        this.owner.filter.filter(str);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        return false;
    }
}
