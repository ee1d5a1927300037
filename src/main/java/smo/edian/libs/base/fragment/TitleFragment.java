/*
 * Uses the "title" argument as its title, with the class name as fallback.
 */
package smo.edian.libs.base.fragment;

public class TitleFragment extends TestFragment {

    @Override
    public String getTitle() {
        // A missing Bundle or a non-String value throws and yields "TitleFragment"; an absent key
        // returns null.
        try {
            return (String) getArguments().get("title");
        } catch (Exception e) {
            return TitleFragment.class.getSimpleName();
        }
    }
}
