package se.talrolor.garraro.data.model

/** A field of a stored document, by its key. */
interface FieldEnum {
    val fieldName: String
}
