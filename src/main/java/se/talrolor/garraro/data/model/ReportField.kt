/*
 * Names the fields of a content report document. Unlike the other field enums here, it does not
 * implement FieldEnum.
 */
package se.talrolor.garraro.data.model

/** The keys of a content report document. */
enum class ReportField(val field: String) {
    TYPE("type"),
    REPORTER_USER_ID("reporterUserId"),
    REPORTED_DOC_ID("reportedDocId"),
    CREATED("created"),
    UPDATED("updated"),
    REPORTED_METADATA("reportedMetadata"),
    REPORT("report"),
    REASONS("reasons"),
    DESCRIPTION("description")
}
