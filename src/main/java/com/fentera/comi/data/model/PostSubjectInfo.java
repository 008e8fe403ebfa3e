/*
 * Declares a type with no fields or methods.
 */
package com.fentera.comi.data.model;

public class PostSubjectInfo {
}
