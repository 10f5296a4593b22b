/*
 * Lets a note be read from, or attached to, an object such as a Row.
 */
package com.brabeza;

import com.brabeza.spv.data.shadowData.Annotation;

/**
 * What a note can be put on.
 */
public interface AnnotationTarget {
	Annotation getAnnotation();

	void setAnnotation(Annotation annotation);
}
