/*
 * Replacement for the showcase library's listener, which is not served here.
 */
package uk.co.deanwild.materialshowcaseview;

public interface IShowcaseListener {

    void onShowcaseDisplayed(MaterialShowcaseView showcaseView);

    void onShowcaseDismissed(MaterialShowcaseView showcaseView);
}
