// Replacement for Firebase Storage (com.google.firebase.storage): keeps uploaded files on this machine under
// java.io.tmpdir/firebase-storage/<bucket> and answers file:// download URLs, written from this app's calls.
package com.google.firebase.storage

import android.net.Uri
import com.google.firebase.FirebaseApp
import com.google.firebase.Task
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class FirebaseStorage private constructor(private val root: File) {
    val reference: StorageReference get() = StorageReference(root)

    companion object {
        private val instances = HashMap<String, FirebaseStorage>()

        @JvmStatic
        fun getInstance(url: String): FirebaseStorage = synchronized(instances) {
            instances.getOrPut(url) {
                FirebaseStorage(File(File(System.getProperty("java.io.tmpdir"), "firebase-storage"), url.removePrefix("gs://").trim('/')))
            }
        }
    }
}

class StorageReference internal constructor(private val file: File) {
    fun child(pathString: String) =
        StorageReference(pathString.split('/').filter { it.isNotEmpty() && it != "." && it != ".." }.fold(file, ::File))

    /** Copies the content behind the Uri (a file, or through the app's ContentResolver) on a background thread. */
    fun putFile(uri: Uri): UploadTask = UploadTask().also { task ->
        Thread {
            try {
                open(uri).use { input ->
                    file.parentFile?.mkdirs()
                    file.outputStream().use { input.copyTo(it) }
                }
                task.finish(UploadTask.TaskSnapshot(), null)
            } catch (e: Exception) {
                task.finish(null, e)
            }
        }.apply { isDaemon = true }.start()
    }

    val downloadUrl: Task<Uri>
        get() = if (file.isFile) Task.done(Uri.fromFile(file))
        else Task.done(null, StorageException("Object does not exist at location: $file"))

    private fun open(uri: Uri): InputStream =
        if (uri.scheme == null || uri.scheme == "file") FileInputStream(uri.path)
        else FirebaseApp.getInstance().applicationContext.contentResolver.openInputStream(uri)
            ?: throw StorageException("Cannot read $uri")
}

class UploadTask internal constructor() : Task<UploadTask.TaskSnapshot>() {
    class TaskSnapshot internal constructor()
}

class StorageException(message: String) : Exception(message)
