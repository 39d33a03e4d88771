package bean

/** The demo pages' other names of model.ResultBean and model.ListItemBean. */
typealias DemoResult = model.ResultBean
typealias ListItemBean = model.ListItemBean
