/*
 * Shows languages as single-choice rows and tracks the chosen language by its id, not by its
 * position. getView checks the row whose id matches selectedId. A row tap stores that row's id,
 * redraws every row and then passes the id and code to the listener if one is set. getSelected
 * scans the list for that same id.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.melsalia.ZainSam3hom.data.model.Language;

import java.util.ArrayList;

/**
 * A single-choice list of languages with the selected one checked. Tapping a row selects it and
 * tells the listener.
 */
public class LanguagesAdapter extends ArrayAdapter<Language> {
    /**
     * Id of the checked language. If no row has this id, no row is checked and getSelected returns
     * null. If two languages share the id, both rows show as checked.
     */
    private int selectedId;
    private LanguageListener listener;

    public LanguagesAdapter(Context context, ArrayList<Language> languages, int selectedId) {
        super(context, android.R.layout.simple_list_item_single_choice, languages);
        this.selectedId = selectedId;
    }

    public void setLanguageListener(LanguageListener listener) {
        this.listener = listener;
    }

    /**
     * The selected language, or null when none of the list's ids is selected.
     */
    public Language getSelected() {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getId() == selectedId) return getItem(i);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given. The cast holds because both paths use the
        // platform's single-choice layout, whose root is a CheckedTextView.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        Language language = getItem(position);
        view.setText(language.getName());
        view.setChecked(language.getId() == selectedId);
        // A single-choice ListView sets each row's check from its own states after getView.
        if (language.getId() == selectedId && parent instanceof ListView) ((ListView) parent).setItemChecked(position, true);
        // The click listener is set on every bind so that a recycled row reports the language it
        // shows now, not the one it first held.
        view.setOnClickListener(v -> onLanguageClicked(language));
        return view;
    }

    private void onLanguageClicked(Language language) {
        selectedId = language.getId();
        // Redrawing before the listener runs unchecks the old row and checks the new one.
        notifyDataSetChanged();
        if (listener != null) listener.onLanguageSelected(language.getId(), language.getCode());
    }

    public interface LanguageListener {
        void onLanguageSelected(int languageId, String languageCode);
    }
}
