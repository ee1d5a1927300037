/*
 * Contract for serializable objects that expose a display name.
 */
package smo.edian.libs.base.bean;

import java.io.Serializable;

public interface Named extends Serializable {
    String getName();
}
