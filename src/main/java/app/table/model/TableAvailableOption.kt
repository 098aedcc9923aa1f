/*
 * Pairs a TableAction with the label text and icon shown for it.
 */
package app.table.model

import app.table.ui.TableAction

data class TableAvailableOption(val id: TableAction, val text: String, val icon: Int)
