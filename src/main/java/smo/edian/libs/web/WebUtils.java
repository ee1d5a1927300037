/*
 * Declares a public class with no fields, constructors or methods.
 */
package smo.edian.libs.web;

public class WebUtils {
}
