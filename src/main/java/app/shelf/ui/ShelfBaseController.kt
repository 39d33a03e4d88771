/*
 * Holds the shelf view model and view binding shared by shelf controller subclasses.
 */
package app.shelf.ui

import com.dz.business.shelf.databinding.ShelfFragmentBinding
import com.dz.business.shelf.vm.ShelfVM

abstract class ShelfBaseController(
    val viewModel: ShelfVM,
    val viewBinding: ShelfFragmentBinding
)
