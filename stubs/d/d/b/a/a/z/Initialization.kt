// Stand-in for the ad SDK's initialisation status and its listener, under their short names.
package d.d.b.a.a.z

class b_2

interface c_2 {
    fun a(status: b_2)
}
