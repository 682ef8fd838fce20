/*
 * Implements NavigationManager by swapping a fragment into MainActivity's container and titling
 * the action bar. obtain is the factory that binds the activity. Every show variant builds a new
 * AboutFragment and routes it through showFragment.
 */
package com.valrolin.newspaper.fragment.navigation;

import android.support.v4.app.Fragment;

import com.valrolin.newspaper.R;
import com.valrolin.newspaper.activity.MainActivity;
import com.valrolin.newspaper.fragment.AboutFragment;

/**
 * Shows each screen in MainActivity's container, tagged and titled with the given title.
 * AboutFragment is the only such screen.
 */
public class FragmentNavigationManager implements NavigationManager {
    private MainActivity mActivity;

    public static FragmentNavigationManager obtain(MainActivity activity) {
        FragmentNavigationManager manager = new FragmentNavigationManager();
        manager.mActivity = activity;
        return manager;
    }

    private void showFragment(Fragment fragment, String title) {
        // replace removes whatever fragment the container holds, and the title doubles as the
        // fragment's tag. The transaction is not added to the back stack, so Back does not return
        // to the previous fragment.
        mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, title).commit();
        mActivity.getSupportActionBar().setTitle(title);
    }

    @Override
    public void showFragmentComedy(String title) {
        showFragment(new AboutFragment(), title);
    }

    @Override
    public void showFragmentDrama(String title) {
        showFragment(new AboutFragment(), title);
    }

    @Override
    public void showFragmentAction(String title) {
        showFragment(new AboutFragment(), title);
    }

    @Override
    public void showFragmentThriller(String title) {
        showFragment(new AboutFragment(), title);
    }

    @Override
    public void showFragmentMusical(String title) {
        showFragment(new AboutFragment(), title);
    }
}
