/*
 * Subclasses FileProvider without adding any behavior.
 */
package smo.edian.libs.base.model.download;

import android.support.v4.content.FileProvider;

public class UpdateFileProvider extends FileProvider {

}
