// Stand-in for Firebase Storage (com.google.firebase:firebase-storage, not served): objects are files
// under the app's files dir (storage/<path>), and their download URLs are file:// URIs.
package com.google.firebase.storage

import android.content.Context
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

class FirebaseStorage private constructor(internal val context: Context) {
    internal val root = File(context.filesDir, "storage")

    val reference get() = StorageReference(this, "")

    companion object {
        private val shared by lazy { FirebaseStorage(FirebaseApp.getInstance().applicationContext) }

        @JvmStatic fun getInstance() = shared
    }
}

class StorageReference internal constructor(val storage: FirebaseStorage, private val location: String) {
    val path get() = "/$location"
    val name get() = location.substringAfterLast('/')
    private val file get() = File(storage.root, location)

    fun child(pathString: String) =
        StorageReference(storage, (location.split('/') + pathString.split('/')).filter { it.isNotEmpty() }.joinToString("/"))

    fun putFile(uri: Uri) = upload { storage.context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString()) }

    fun putBytes(bytes: ByteArray) = upload { bytes.inputStream() }

    val downloadUrl: Task<Uri>
        get() = if (file.isFile) Tasks.forResult(Uri.fromFile(file)) else Tasks.forException(FileNotFoundException(path))

    fun delete(): Task<Void> = if (file.delete()) Tasks.forResult(null) else Tasks.forException(FileNotFoundException(path))

    /**
     * The copy runs on the calling thread and the task is complete on return, while Firebase
     * uploads in the background and fails with a StorageException rather than the raw I/O
     * exception.
     */
    private fun upload(source: () -> InputStream): Task<UploadTask.TaskSnapshot> = try {
        file.parentFile!!.mkdirs()
        source().use { input -> file.outputStream().use { input.copyTo(it) } }
        Tasks.forResult(UploadTask.TaskSnapshot(this))
    } catch (e: Exception) {
        Tasks.forException(e)
    }
}

class UploadTask private constructor() {
    class TaskSnapshot internal constructor(val storage: StorageReference)
}
