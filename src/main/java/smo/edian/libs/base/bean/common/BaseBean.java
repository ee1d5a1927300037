/*
 * Abstract serializable base bean with a long id; by default validity needs an id above zero, so
 * the unset value 0 fails.
 */
package smo.edian.libs.base.bean.common;

import java.io.Serializable;

/**
 * Class: 所有模型必须继承与该bean
 */

public abstract class BaseBean implements Serializable{
    private long id;


    public long getId() {
        return id;
    }

    public boolean isValid() {
        return id>0;
    }

    public void setId(long id) {
        this.id = id;
    }

}
