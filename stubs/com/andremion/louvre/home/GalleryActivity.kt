// Replacement for Louvre's GalleryActivity result reader (com.andremion.louvre.home), written from this app's calls.
package com.andremion.louvre.home

import android.content.Intent
import android.net.Uri
import com.andremion.louvre.Louvre

object GalleryActivity {
    /** The earlier selection plus the images picked, at most the maximum given to Louvre. */
    fun getSelection(data: Intent?): List<Uri> {
        val clip = data?.clipData
        val picked = if (clip != null) (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri } else listOfNotNull(data?.data)
        if (picked.isEmpty()) return emptyList()
        return (Louvre.lastSelection + picked).distinct().take(Louvre.lastMaxSelection)
    }
}
