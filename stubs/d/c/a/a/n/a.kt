// Stand-in for the PDF view's fit policy.
package d.c.a.a.n

enum class a { WIDTH, HEIGHT, BOTH }
