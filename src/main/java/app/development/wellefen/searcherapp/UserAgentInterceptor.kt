/*
 * Rewrites each outgoing request so its User-Agent header carries the app name and platform from
 * string resources, replacing any User-Agent already set, then sends it on.
 */
package app.development.wellefen.searcherapp

import android.content.Context
import androidx.annotation.Keep
import app.resources.StringResources
import okhttp3.Interceptor
import okhttp3.Response

@Keep
class UserAgentInterceptor(val context: Context) : Interceptor {
	override fun intercept(chain: Interceptor.Chain): Response =
		chain.proceed(
			request =
				chain
					.request()
					.newBuilder()
					.header(
						name = "User-Agent",
						value =
							"${
								context.getString(
									StringResources.appName,
								)
							}/{1.21} $(${StringResources.platform})",
					).build(),
		)
}
