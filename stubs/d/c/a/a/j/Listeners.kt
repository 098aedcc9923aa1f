// Stand-in for the PDF view's listeners, under their short names: load complete (d_2), error (c_2)
// and page error (g_2).
package d.c.a.a.j

interface d_2 {
    fun a(nbPages: Int)
}

interface c_2 {
    fun a(t: Throwable)
}

interface g_2 {
    fun a(page: Int, t: Throwable)
}
