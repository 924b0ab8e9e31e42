package app.development.wellefen.galbevo.reader

class LocatorFlowCollectCoroutine(
    private val fragment: ReaderFragment
) {

    suspend operator fun invoke(scope: Zb.L_2) {
        // Each locator the navigator emits is handled by a LocatorChangeCoroutine in the given
        // scope.
        cc.h_2.F(
            cc.h_2.K(
                fragment.navigator.G(),
                LocatorChangeCoroutine(fragment)::invoke
            ),
            scope
        )
    }
}
