/*
 * Placeholder bean that always reports itself valid, whatever its id.
 */
package smo.edian.libs.base.bean.common;

public class NullBean extends BaseBean{
    @Override
    public boolean isValid() {
        return true;
    }
}
