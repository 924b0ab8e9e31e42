/*
 * Builds a Retrofit client for the Open Library JSON endpoints. An OkHttp client with 30-second
 * timeouts and a User-Agent interceptor feeds a Gson converter that accepts both shapes of the
 * description field. The base URL is read once, while the properties initialise, so a later change
 * to the system property or the config file only affects a new client. Callers use the lazily
 * created instance, or searchWithDynamicParam for searches, and unwrap Description values with
 * getDescription.
 */
package app.development.wellefen.searcherapp

import android.content.Context
import androidx.annotation.Keep
import app.development.wellefen.searcherapp.model.BookDetailsResponse
import app.development.wellefen.searcherapp.model.Description
import app.development.wellefen.searcherapp.model.SearchResponseOpenLibrary
import app.development.wellefen.searcherapp.model.WorksResponse
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.lang.reflect.Type
import java.util.Properties
import java.util.concurrent.TimeUnit

@Keep
class OpenLibraryClient(val context: Context) {
	private val okHttpClient =
		OkHttpClient
			.Builder()
			.connectTimeout(30, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.writeTimeout(30, TimeUnit.SECONDS)
			.addInterceptor(UserAgentInterceptor(context))
			.build()

	private val gson =
		GsonBuilder()
			.registerTypeAdapter(
				Description::class.java,
				DescriptionDeserializer(),
			).create()

	/**
	 * Initialises after okHttpClient and gson, which it uses; Retrofit needs the base URL to end
	 * in a slash, as the default does.
	 */
	private val retrofit =
		with(Retrofit.Builder()) {
			baseUrl(readBaseUrl())
			client(okHttpClient)
			addConverterFactory(GsonConverterFactory.create(gson))
			build()
		}

	/**
	 * The "openLibraryBaseUrl" setting: a system property of that name where a run on this machine
	 * sets one, else assets/configs/config.properties; the real address when both are missing.
	 */
	private fun readBaseUrl(): String = System.getProperty("openLibraryBaseUrl") ?:
		try {
			// use closes the asset stream; a file without the key yields the default.
			context.assets.open("configs/config.properties").use { input ->
				Properties().apply { load(input) }.getProperty("openLibraryBaseUrl", DEFAULT_BASE_URL)
			}
		} catch (e: IOException) {
			// Reached when the asset cannot be opened or read.
			DEFAULT_BASE_URL
		}

	companion object {
		const val DEFAULT_BASE_URL = "https://openlibrary.org/"
	}

	val instance: OpenLibraryApi by lazy { retrofit.create(OpenLibraryApi::class.java) }

	fun getDescription(descriptionResponse: Description) =
		when (descriptionResponse) {
			is Description.Detailed -> descriptionResponse.value
			is Description.Simple -> descriptionResponse.value
		}

	/**
	 * A call such as ("title", "dune") sends title=dune, language=spa and
	 * fields=key,author_name,editions; since paramName is put first, passing "language" or
	 * "fields" gets overwritten by the fixed values.
	 */
	suspend fun searchWithDynamicParam(paramName: String, query: String) =
		instance.search(
			mutableMapOf<String, String>()
				.apply {
					put(paramName, query)
					put("language", "spa")
					put("fields", "key,author_name,editions")
				},
		)

	@Keep
	interface OpenLibraryApi {
		@GET("search.json")
		suspend fun search(
			@QueryMap options: @JvmSuppressWildcards Map<String, String>,
		): SearchResponseOpenLibrary

		@GET("works/{key}.json")
		suspend fun getBookWorks(
			@Path("key") key: String,
			@Query("fields") fields: String = "description,subjects",
		): WorksResponse

		@GET("books/{key}.json")
		suspend fun getBookDetails(
			@Path("key") key: String,
		): BookDetailsResponse
	}

	@Keep
	class DescriptionDeserializer : JsonDeserializer<Description> {
		/**
		 * A JSON object becomes Detailed, with a missing type or value read as an empty string;
		 * anything else is read with asString, so "description": "A tale" gives Simple("A tale").
		 */
		override fun deserialize(
			json: JsonElement,
			typeOfT: Type,
			context: JsonDeserializationContext,
		): Description =
			if (json.isJsonObject) {
				json.asJsonObject.let {
					Description.Detailed(
						type = it.get("type")?.asString ?: "",
						value = it.get("value")?.asString ?: "",
					)
				}
			} else {
				Description.Simple(json.asString)
			}
	}
}
