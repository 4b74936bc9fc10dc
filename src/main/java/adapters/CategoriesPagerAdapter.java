/*
 * Turns a list of categories into pager pages. Each page is a SongsFragment built for one
 * category, and the category's name is its tab title. setCategories swaps the list. Because
 * getItemPosition always answers POSITION_NONE, the pager then drops every existing page and
 * builds new ones instead of reusing any.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melsalia.ZainSam3hom.data.model.Category;
import com.melsalia.ZainSam3hom.ui.SongsFragment;

import java.util.ArrayList;

/**
 * One SongsFragment tab per subcategory.
 */
public class CategoriesPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Category> categories;

    public CategoriesPagerAdapter(FragmentManager fragmentManager, ArrayList<Category> categories) {
        // With this behaviour only the visible page reaches the resumed state, and neighbouring
        // pages stay merely started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.categories = categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return SongsFragment.newInstance(categories.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager can be attached before any categories are
        // set, and getItem is never asked for a page.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    /**
     * New categories replace every page.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
