// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator), which the registry does not serve.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A title in the strip; implementations are Views.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
