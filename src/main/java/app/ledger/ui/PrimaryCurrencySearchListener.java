/*
 * Passes every query-text change straight to the owning CurrencyPickerAdapter's filter, so the
 * list narrows as the user types; submit returns false to leave SearchView's default handling.
 */
package app.ledger.ui;

import android.widget.SearchView;

public final class PrimaryCurrencySearchListener implements SearchView.OnQueryTextListener {
    public final CurrencyPickerAdapter owner;

    public PrimaryCurrencySearchListener(CurrencyPickerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String s) {
        this.owner.filter.filter(s);
        return true;
    }
}
