/*
 * Plain holder of one attached file's four strings, set together by the constructor and read
 * within the package; it has no behaviour of its own.
 */
package com.bravero.xigua.http;

/**
 * A file attached to a request, as toJson records it: where it is, the name it is sent under and
 * its content type.
 */
class FileEntry {
    String paramName;
    String fileUrl;
    String fileName;
    String contentType;

    FileEntry(String paramName, String fileUrl, String fileName, String contentType) {
        this.paramName = paramName;
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        this.contentType = contentType;
    }
}
