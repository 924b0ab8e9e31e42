package app.draretra

import app.follow.SocialLinkItem
import app.follow.SocialLinksAdapter
import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerListBinding
import app.ui.base.BindingHolder
import kotlinx.coroutines.launch
import app.ui2.ImageLoader
import app.ui2.ShareHelper
import app.ui2.SocialIcons
import app.ui2.ViewHelpers

class SocialLinksHolder(
    private val binding: RecyclerListBinding,
    private val contextActivity: Context,
    private val urlFace: String,
    private val urlTiktok: String,
    private val urlInstagram: String,
    private val urlTwitter: String,
    private val glideUtils: ImageLoader,
    private val share: ShareHelper,
    private val coroutineScope: LifecycleCoroutineScope
) : BindingHolder() {

    // Variables globales
    private var adapter: SocialLinksAdapter? = null
    private var socialLinks: ArrayList<SocialLinkItem>? = null

    /**
     * Bind
     */
    override fun bind() {
        // Creamos la corrutina para cargar en segundo plano
        coroutineScope.launch {
            // Creamos el listado
            buildLinks()

            // Verificamos que hay enlaces vinculados
            if (socialLinks == null) {
                    //Si no encontramos ningun enlace ocultamos la seccionn
                    ViewHelpers.hideView(binding.root)
            } else {
                createAdapter()
                // createAdapter must run before setupRecycler, because setupRecycler installs the
                // adapter field and would otherwise install null.
                setupRecycler()
            }
        }
    }

    /**
     * Attach Listeners
     */
    override fun attachListeners() {}

    /**
     * Build Links
     */
    suspend fun buildLinks() {
        // Comprobamos si se ha declarado Facebook
        if (urlFace.isNotEmpty()) {
            // The list is created only when it is first needed, so an empty profile keeps it null.
            // That null is what bind checks to hide the section.
            if (socialLinks == null) socialLinks = ArrayList()
            socialLinks!!.add(SocialLinkItem(SocialIcons.getFacebookIconRes(), urlFace, "Facebook"))
        }

        // Comprobamos si se ha declarado Instagram
        if (urlInstagram.isNotEmpty()) {
            if (socialLinks == null) socialLinks = ArrayList()
            // Links are added in a fixed order: Facebook, Instagram, Twitter, then TikTok. The
            // adapter shows them in the order they were added.
            socialLinks!!.add(SocialLinkItem(SocialIcons.getInstagramIconRes(), urlInstagram, "Instagram"))
        }

        // Comprobamos si se ha declarado Twitter
        if (urlTwitter.isNotEmpty()) {
            if (socialLinks == null) socialLinks = ArrayList()
            socialLinks!!.add(SocialLinkItem(SocialIcons.getTwitterIconRes(), urlTwitter, "Twitter"))
        }

        // Comprobamos si se ha declarado Tik Tok
        if (urlTiktok.isNotEmpty()) {
            if (socialLinks == null) socialLinks = ArrayList()
            socialLinks!!.add(SocialLinkItem(SocialIcons.getTiktokIconRes(), urlTiktok, "Tiktok"))
        }
    }

    /**
     * Setup Recycler
     */
    fun setupRecycler() {
        // Configuramos las columnas a mostrar
        binding.recyclerView.setHasFixedSize(true)

        // Y mostramos el adaptador de enlaces
        val berlin = LinearLayoutManager(contextActivity, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.layoutManager = berlin
        binding.recyclerView.adapter = adapter
    }

    fun createAdapter() {
        // Creamos el adaptador de los enlaces de redes sociales
        adapter = SocialLinksAdapter(socialLinks!!, glideUtils, share)
    }
}
