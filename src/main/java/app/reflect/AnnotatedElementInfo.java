/*
 * Describes an annotated element: its annotations, its annotation type and the element enclosing
 * it.
 */
package app.reflect;

import app.meta.AnnotationInfo;

public interface AnnotatedElementInfo {
	AnnotationInfo[] getAnnotations();
	Class<?> getAnnotationType();
	AnnotatedElementInfo getEnclosing();
}
