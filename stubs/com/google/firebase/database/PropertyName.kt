// Stand-in for the Firebase property-name annotation (not served): the name a getter's value is
// stored under; the database stand-in reads it when it turns an object into a tree.
package com.google.firebase.database

@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class PropertyName(val value: String)
