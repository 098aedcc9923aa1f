// Stand-in for the PDF view's listeners: load complete, error and page error.
package com.github.barteksc.pdfviewer.listener

interface OnLoadCompleteListener {
    fun loadComplete(nbPages: Int)
}

interface OnErrorListener {
    fun onError(t: Throwable)
}

interface OnPageErrorListener {
    fun onPageError(page: Int, t: Throwable)
}
