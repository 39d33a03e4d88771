/*
 * Builds the feedback form's problem-type section: a list of selectable tag cells plus a free-text
 * description with a live character counter. getStatus fills the list from the view model's
 * problemTypes. Each tag's selection toggle is forwarded to the view model's addType or
 * removeType. The text watcher from initListeners stores the trimmed description in the same view
 * model. getProblemDec and getProblemTypeData then read both back for the caller. The view model
 * is the only state shared by these paths, and initRootView must obtain it before getStatus reads
 * from it.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.annotation.AttrRes
import app.component.obtainViewModel
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.personal.R
import com.dz.business.personal.databinding.PersonalFbkProblemTypeCompBinding
import com.dz.business.personal.vm.ProblemTypeCompVM
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost
import personal.settings.data.ProblemTypeItem

/**
 * @Describe 帮助与反馈常见问题标签
 */
class ProblemTypeComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalFbkProblemTypeCompBinding, String>(
    context,
    attrs,
    defStyleAttr
), ActionListenerHost<ProblemTypeComp.ProblemTypeListener> {
    /**
     * Set once in initRootView; getStatus reads it with !!, so initRootView has to run before
     * getStatus.
     */
    private var viewModel: ProblemTypeCompVM? = null

    interface ProblemTypeListener : ActionListener

    override fun initRootView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        viewModel = obtainViewModel(ProblemTypeCompVM::class.java)
    }

    override fun getServerCid() {
    }

    /**
     * Sets the initial state. It appends one tag cell per type, clears the description, resets the
     * counter to 0 and colors the required marker in the title.
     */
    override fun getStatus() {
        mViewBinding.rvProblemType.updateLoadMore()
        val types = viewModel?.problemTypes!!
        mViewBinding.rvProblemType.addCells(createCells(types))
        // If the watcher from initListeners is already attached, clearing the text also fires it,
        // which writes an empty description back to the view model.
        mViewBinding.etProblemDec.setText(null)
        mViewBinding.etProblemDec.hint =
            context.getString(R.string.personal_briefly_explain_your_problem)
        mViewBinding.tvQuantity.text =
            String.format(context.getString(R.string.personal_quantity), 0)
        val title = SpannableString(context.getString(R.string.personal_problem_type))
        // Highlight the required-field marker
        val index = title.indexOf("*")
        // The span covers only the character at index, e.g. a marker at position 4 is colored over
        // 4 up to 5, exclusive.
        title.setSpan(
            ForegroundColorSpan(getColorCompat(R.color.common_FFE55749)),
            index,
            index + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mViewBinding.tvTitle.text = title
    }

    override fun initListeners() {
        mViewBinding.etProblemDec.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Reads the field rather than s and trims it. Input "  abc " is stored as "abc" and
            // shows a count of 3, so leading and trailing spaces are never counted.
            override fun afterTextChanged(s: Editable?) {
                val text = mViewBinding.etProblemDec.text.toString().trim()
                viewModel?.description = text
                mViewBinding.tvQuantity.text =
                    String.format(context.getString(R.string.personal_quantity), text.length)
            }
        })
    }

    private var listener: ProblemTypeListener? = null

    override var mActionListener: ProblemTypeListener?
        get() = listener
        set(actionListener) {
            listener = actionListener
        }

    /**
     * Keeps the order of types, so cell positions match list positions; an empty list yields no
     * cells.
     */
    fun createCells(types: List<String>): List<RecyclerCell<*>> {
        val cells: MutableList<RecyclerCell<*>> = mutableListOf()
        for (type in types) {
            cells.add(createCell(type))
        }
        return cells
    }

    /**
     * Every cell starts unselected. Its listener turns each toggle into addType or removeType on
     * the view model, keyed by the item's text, and ignores a null item.
     */
    fun createCell(type: String): RecyclerCell<ProblemTypeItem> {
        val cell = RecyclerCell<ProblemTypeItem>()
        cell.setCellClass(ProblemTypeItemComp::class.java)
        cell.data = ProblemTypeItem(type, false)
        cell.setCellListener(object : ProblemTypeItemComp.ProblemTypeItemListener {
            override fun onSelectionChanged(item: ProblemTypeItem?) {
                item?.let {
                    if (item.selected) {
                        viewModel?.addType(item.text)
                    } else {
                        viewModel?.removeType(item.text)
                    }
                }
            }

        })
        return cell
    }

    /**
     * Both getters return null if the view model was never obtained. Otherwise they return what
     * the watcher and the cell listeners last wrote.
     */
    fun getProblemDec(): String? {
        return viewModel?.description
    }

    fun getProblemTypeData(): List<String>? {
        return viewModel?.selectedTypes
    }

    // < Cell >
    override fun getRecyclerCell(): RecyclerCell<*> = CellExposeUtils.findCell(this)
    override fun getRecyclerView(): DzRecyclerView = CellExposeUtils.getParentRecyclerView(this)
    override fun getRecyclerViewItemPosition(): Int =
        CellExposeUtils.getAdapterPosition(this)
    // </ Cell >
}
