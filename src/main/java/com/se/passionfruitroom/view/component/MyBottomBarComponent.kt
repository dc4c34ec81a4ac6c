/*
 * Builds a five-tab bottom bar from MyBottomBarComponentItem children and highlights one of them
 * when asked. The constructor inflates the bar layout into this LinearLayout, then gives each item
 * its grey icon and its label, so a new bar shows no item as active. Callers then pass a tab index
 * to setActive to switch icons and label colours, and use the getters to reach single items, for
 * example to attach click listeners. Each drawable pair below is handed to the item together, and
 * the item decides which of the two to show.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.se.passionfruitroom.R

class MyBottomBarComponent @JvmOverloads constructor (
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Icons for a tab that is not selected. init uses them for the starting state, and setActive
     * passes them as each item's inactive image.
     */
    private val menuGreyHome = R.drawable.ic_grey_home
    private val menuGreyMap = R.drawable.ic_grey_menu_map
    private val menuGreyFilter = R.drawable.ic_grey_menu_filter
    private val menuGreyUpload = R.drawable.ic_grey_menu_upload
    private val menuGreyChat = R.drawable.ic_grey_menu_chat

    /**
     * Icons passed to each item as its active image in setActive. They pair by position with the
     * grey set above, home with home, map with map and so on.
     */
    private val menuGreenHome = R.drawable.ic_menu_green_list
    private val menuGreenMap = R.drawable.ic_menu_green_map
    private val menuGreenFilter = R.drawable.ic_menu_green_filter
    private val menuGreenUpload = R.drawable.ic_menu_green_upload
    private val menuGreenChat = R.drawable.ic_menu_green_chat

    init{
        // attachToRoot true adds the layout's children directly to this bar. This must happen
        // before the findViewById calls below, or those lookups would find nothing and the calls
        // on them would fail.
        LayoutInflater.from(context).inflate(R.layout.component_my_bottom_bar, this, true)
        // Labels are passed as string resource ids, and the item resolves them itself.
        findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_list).setImage(menuGreyHome)
        findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_list).setText(R.string.list)
        findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_map).setImage(menuGreyMap)
        findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_map).setText(R.string.map)
        findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_filter).setImage(menuGreyFilter)
        findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_filter).setText(R.string.filter)
        findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_upload).setImage(menuGreyUpload)
        findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_upload).setText(R.string.upload)
        findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_chat).setImage(menuGreyChat)
        findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_chat).setText(R.string.chat)
    }

    /**
     * Highlights the item at currentSelected, in bar order 0 list, 1 map, 2 filter, 3 upload, 4
     * chat, and resets the other four to their inactive image. For example, setActive(2) passes
     * true only to the filter item. An index outside 0..4 matches no branch, so the bar stays as
     * it was.
     */
    fun setActive(currentSelected : Int){
        when(currentSelected){
            0 -> {
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_list).setActive(true, menuGreyHome, menuGreenHome)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_map).setActive(false, menuGreyMap, menuGreenMap)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_filter).setActive(false, menuGreyFilter, menuGreenFilter)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_upload).setActive(false, menuGreyUpload, menuGreenUpload)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_chat).setActive(false, menuGreyChat, menuGreenChat)
            }
            1 -> {
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_list).setActive(false, menuGreyHome, menuGreenHome)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_map).setActive(true, menuGreyMap, menuGreenMap)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_filter).setActive(false, menuGreyFilter, menuGreenFilter)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_upload).setActive(false, menuGreyUpload, menuGreenUpload)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_chat).setActive(false, menuGreyChat, menuGreenChat)
            }
            2 -> {
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_list).setActive(false, menuGreyHome, menuGreenHome)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_map).setActive(false, menuGreyMap, menuGreenMap)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_filter).setActive(true, menuGreyFilter, menuGreenFilter)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_upload).setActive(false, menuGreyUpload, menuGreenUpload)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_chat).setActive(false, menuGreyChat, menuGreenChat)
            }
            3 -> {
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_list).setActive(false, menuGreyHome, menuGreenHome)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_map).setActive(false, menuGreyMap, menuGreenMap)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_filter).setActive(false, menuGreyFilter, menuGreenFilter)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_upload).setActive(true, menuGreyUpload, menuGreenUpload)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_chat).setActive(false, menuGreyChat, menuGreenChat)
            }
            4 -> {
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_list).setActive(false, menuGreyHome, menuGreenHome)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_map).setActive(false, menuGreyMap, menuGreenMap)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_filter).setActive(false, menuGreyFilter, menuGreenFilter)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_upload).setActive(false, menuGreyUpload, menuGreenUpload)
                findViewById<MyBottomBarComponentItem>(R.id.component_my_bottom_bar_chat).setActive(true, menuGreyChat, menuGreenChat)
            }
        }

    }

    /**
     * Each getter looks its child up again with findViewById rather than holding a cached
     * reference.
     */
    fun getList(): MyBottomBarComponentItem{
        return findViewById(R.id.component_my_bottom_bar_list)
    }

    fun getMap(): MyBottomBarComponentItem{
        return findViewById(R.id.component_my_bottom_bar_map)
    }

    fun getFilter(): MyBottomBarComponentItem{
        return findViewById(R.id.component_my_bottom_bar_filter)
    }

    fun getUpload(): MyBottomBarComponentItem{
        return findViewById(R.id.component_my_bottom_bar_upload)
    }

    fun getChat(): MyBottomBarComponentItem{
        return findViewById(R.id.component_my_bottom_bar_chat)
    }



}
