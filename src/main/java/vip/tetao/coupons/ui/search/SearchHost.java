package vip.tetao.coupons.ui.search;

/**
 * Activity side of the SearchBar: receives searches, keyboard requests and view state changes.
 */
public interface SearchHost {

    /**
     * SearchActivity ignores an empty keyword.
     */
    void onStartSearchContent(String keyword);

    /**
     * True shows the keyboard on the search field, false hides it.
     */
    void changeKeyboardStatus(boolean show);

    void onBackClick();

    void onSearchContentChange(String content);

    /**
     * @param state 0 while the keyword is edited, 1 after it was submitted
     */
    void onSearchViewChange(int state);
}
