package app.meta;

/**
 * One annotation on an element described by AnnotatedElementInfo.
 */
public interface AnnotationInfo {
}
