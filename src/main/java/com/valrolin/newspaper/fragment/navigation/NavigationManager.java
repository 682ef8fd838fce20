/*
 * Declares five callbacks, each taking a title, that an implementer uses to show one kind of
 * fragment.
 */
package com.valrolin.newspaper.fragment.navigation;

public interface NavigationManager {

    public void showFragmentComedy(String title);
    public void showFragmentDrama(String title);
    public void showFragmentAction(String title);
    public void showFragmentThriller(String title);
    void showFragmentMusical(String title);
}
