package app.ledger.ui;

import android.widget.SearchView;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final CurrencyPickerAdapter owner;

    public SearchQueryListener(CurrencyPickerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to SearchView.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String s) {
        final CurrencyPickerAdapter adapter = this.owner;
        // Filters on every keystroke; returning true marks the change as handled.
        adapter.filter.filter(s);
        return true;
    }
}
