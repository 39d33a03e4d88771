/*
 * Keeps block views grouped by an integer type. markUsed makes a view visible and files it in
 * usedMap. recycle hides every used view, appends it to recycledMap under the same type, and then
 * empties usedMap. getFirst peeks at a type's recycled list. The three reset methods push a new
 * setting to every view in both maps.
 */
package reader.xo.base

import android.view.View
import reader.xo.block.BaseBlockView
import reader.xo.config.ColorStyle
import reader.xo.config.LayoutStyle

/**
 * Pools block views by type: views currently in use and views recycled for reuse.
 */
class ViewMap {
    var usedMap = HashMap<Int, ArrayList<BaseBlockView>>()
    var recycledMap = HashMap<Int, ArrayList<BaseBlockView>>()

    /**
     * Returns null only when recycledMap has no list for this type. The view is not removed from
     * recycledMap, so repeated calls return the same view.
     */
    fun getFirst(type: Int): BaseBlockView? {
        val list = recycledMap[type]
        return list?.first()
    }

    fun markUsed(type: Int, view: BaseBlockView) {
        view.visibility = View.VISIBLE
        if (usedMap[type] == null) {
            usedMap[type] = ArrayList()
        }
        usedMap[type]?.add(view)
    }

    /**
     * Views are set to INVISIBLE, which keeps their layout space.
     */
    fun recycle() {
        for (it in usedMap) {
            if (recycledMap[it.key] == null) {
                recycledMap[it.key] = ArrayList()
            }

            recycledMap[it.key]?.let { recycledList ->
                for (targetView in it.value) {
                    targetView.visibility = View.INVISIBLE
                    recycledList.add(targetView)
                }
            }

        }

        // Clearing happens after the loop because removing entries while iterating usedMap would
        // throw ConcurrentModificationException.
        usedMap.clear()
    }

    /**
     * Both maps are updated so that a view taken from recycledMap later already has the current
     * style.
     */
    fun resetColorStyle(colorStyle: ColorStyle) {
        usedMap.values.forEach {
            it.forEach {
                it.setColorStyle(colorStyle)
            }
        }

        recycledMap.values.forEach {
            it.forEach {
                it.setColorStyle(colorStyle)
            }
        }
    }

    fun resetFontSize(fontSize: Int) {
        usedMap.values.forEach {
            it.forEach {
                it.setFontSize(fontSize)
            }
        }
        recycledMap.values.forEach {
            it.forEach {
                it.setFontSize(fontSize)
            }
        }
    }

    fun resetLayoutStyle(layoutStyle: LayoutStyle) {
        usedMap.values.forEach {
            it.forEach {
                it.setLayoutStyle(layoutStyle)
            }
        }
        recycledMap.values.forEach {
            it.forEach {
                it.setLayoutStyle(layoutStyle)
            }
        }
    }

}
