/*
 * Generic callback delivering either a loaded list with a message, or an error.
 */
package vip.tetao.coupons.goods.details;

import java.util.List;

public interface ListCallback<T> {

    void onListLoaded(List<T> beans, String msg);

    void onError(int errNo, String errMsg);

}
