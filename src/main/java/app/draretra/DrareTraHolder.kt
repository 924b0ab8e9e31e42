/*
 * Shows a yearly reading-goal card. When a goal is set, it loads the user's finished-book dates,
 * keeps those in the current year, counts them per month into a bar chart, and fills a progress
 * bar and texts with the count, the books remaining and the monthly pace. Clicking the icon opens
 * an input dialog. Accepting a positive number sends it through the view model. On success, the
 * holder stores it as the goal, clears the collected dates, restores the hidden views and card
 * height, and calls bind() again. readDates is the state shared by these steps.
 */
package app.draretra

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import app.development.wellefen.app.FirestoreRefs
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import app.ui.binding.ChartBinding
import dialog.InputDialog
import app.ui.base.BindingHolder
import kotlinx.coroutines.launch
import resources.R
import app.ui2.DateUtils
import app.ui2.SnackbarHelper
import app.ui2.ViewHelpers
import search.SearchViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.ceil

/**
 * userId decides, against the signed-in user, whether the edit icon is shown. coroutineScope runs
 * both the date loading and the goal update.
 */
class DrareTraHolder(// Variables
    private val binding: ChartBinding,
    private val context: Context,
    private val userId: String,
    private val goalTarget: Int,
    private val bookViewModel: SearchViewModel,
    private val coroutineScope: LifecycleCoroutineScope
) : BindingHolder() {
    private var isOwnProfile = false
    /**
     * Only finished dates in this year are counted, and the year is shown in the heading text.
     */
    private var year = DateUtils.currentYear()

    // Objetivo actual; el dialogo lo cambia, goalTarget guarda el valor inicial
    private var drareTra = goalTarget

    /**
     * Assigned at the start of bind(), before buildChart() can run inside the launched coroutine.
     */
    private lateinit var barChart: BarChart

    /**
     * Dates must match day-month-year with dashes. Strings that fail to parse are skipped by both
     * the year filter and the monthly count.
     */
    private val format = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

    /**
     * Filled by loadReadDates() and only emptied in onGoalPicked(), so each bind() without that
     * clear appends the same dates again.
     */
    private val readDates by lazy { mutableListOf<String>() }
    private var remainingBooks = 0
    val monthlyGoal: Int
        get() {
            // Calendar.MONTH is zero-based, so monthsLeft ranges from 12 in January to 1 in
            // December. For example, in March (MONTH 2) with 23 books left, ceil(23 / 10) gives 3
            // per month.
            val month = Calendar.getInstance()[Calendar.MONTH]
            val monthsLeft = 12 - month
            return if (monthsLeft > 0) {
                ceil(remainingBooks.toDouble() / monthsLeft.toDouble()).toInt()
            } else {
                remainingBooks
            }
        }

    /**
     * Bind
     */
    override fun bind() {
        // Obtenemos el usuario que ha iniciado sesion
        isOwnProfile = userId == FirestoreRefs.currentUserId()

        // Obtenemos el layout del grafico
        barChart = binding.chart

        // Comprobamos si el visitante es el propio usuario
        if (!isOwnProfile) ViewHelpers.hideView(binding.icon)

        // Configuramos vistas para un objetivo anual no valido
        if (drareTra == 0) {
            // A goal of 0 means no challenge: the progress, notes and chart are hidden, a prompt
            // text is shown, and the card shrinks to its content.
            ViewHelpers.hideView(binding.progressBar)
            ViewHelpers.hideView(binding.footnoteText)
            ViewHelpers.hideView(binding.captionText)
            ViewHelpers.hideView(binding.chart)
            binding.totalText.text = context.getString(R.string.mi_reto_lectura_parrafo)
            val lp = binding.root.layoutParams
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.root.layoutParams = lp
        } else {
            // The texts below depend on readDates, so they are filled only after the suspending
            // load finishes.
            coroutineScope.launch {
                // Guardamos las fechas de los libros que ha leido el usuario
                loadReadDates()
                if (readDates.isNotEmpty()) {
                    buildChart()
                } else {
                    ViewHelpers.hideView(binding.captionText)
                    ViewHelpers.hideView(binding.chart)
                }

                // Libros que quedan para llegar al objetivo
                remainingBooks = drareTra - readDates.size

                // Parametros que le pasamos
                binding.progressBar.progress = readDates.size * 100 / drareTra //porcentaje
                binding.valueText.text = "Mi reto de lectura $year - $drareTra libros"
                binding.totalText.text = "${readDates.size} libros leídos"
                binding.footnoteText.text = "Faltan $remainingBooks libros o " +
                        "$monthlyGoal por mes para llegar al objetivo"
            }
        }
    }

    // Implementar eventos
    override fun attachListeners() {
        // Attached for every profile, but the icon is hidden when the viewed profile is not the
        // signed-in user's.
        binding.icon.setOnClickListener { view -> onGoalClick(view) }
    }

    /**
     * On Goal Click
     *
     * @param view View
     */
    private fun onGoalClick(view: View) {
        // Creamos un InputDialog y mostramos el objetivo anual del usuario
        val dialog = InputDialog(
            context, "Objetivo de lectura",
            if (goalTarget > 0) "$goalTarget" else "Número de libros",
            2
        )
        dialog.setIcon(R.drawable.ic_reading_goal)
        // The accepted value reaches onGoalPicked() together with the dialog, which is kept for
        // its context when showing an error.
        dialog.setOnAcceptListener { dialogInterface -> onGoalPicked(dialog, dialogInterface) }
    }

    /**
     * On Goal Picked
     *
     * @param dialog          InputDialog
     * @param dialogInterface Valor introducido
     */
    private fun onGoalPicked(dialog: InputDialog, dialogInterface: Any?) {
        if (dialogInterface != null) {
            // The cast throws if the dialog returns anything other than an Int.
            val readGoal = dialogInterface as Int
            // Zero or negative entries are ignored, leaving the goal and views unchanged.
            if (readGoal > 0) {
                // markAsRead returns false on failure. In that case only a snackbar is shown and
                // the current goal stays.
                coroutineScope.launch {
                    // Actualizamos el objetivo de lectura
                    val result = bookViewModel.markAsRead(readGoal)

                    // Comprobamos si no ha salido error
                    if (!result) {
                        // Mostramos un error
                        SnackbarHelper.showError(dialog.context, binding.root)
                    } else {
                        // Asignamos el nuevo objetivo
                        drareTra = readGoal
                        // Cleared before the rebind, because loadReadDates() appends and would
                        // otherwise count every date twice.
                        readDates.clear()

                        // Actualizamos las vistas
                        ViewHelpers.showView(binding.progressBar)
                        ViewHelpers.showView(binding.footnoteText)
                        ViewHelpers.showView(binding.captionText)
                        ViewHelpers.showView(binding.chart)
                        // Undoes the wrap-content height set for a zero goal, fixing the card at
                        // 410dp converted to pixels.
                        val lp = binding.root.layoutParams
                        lp.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            410f, binding.root.context.resources.displayMetrics
                        ).toInt()
                        binding.root.layoutParams = lp

                        // Y volvemos a mostrar toda la informacion
                        bind()
                    }
                }
            }
        }
    }

    /**
     * Load Read Dates
     */
    private suspend fun loadReadDates() {
        // Obtenemos las fechas de los libros marcados como leidos
        val mList = mutableListOf<String>()
        // A null result adds nothing. Only each item's endDate is kept.
        bookViewModel.fetchReadingDates(userId)?.forEach { mList.add(it.endDate) }

        // Filtramos las fechas del año de reto anual
        val usedMonthsList = arrayListOf<String>()
        mList.forEach {
            var itemYear = false
            // On a parse failure, itemYear stays false, so that date is logged and left out.
            try {
                val d: Date = format.parse(it)!!
                val cal = Calendar.getInstance()
                cal.time = d
                itemYear = cal[Calendar.YEAR] == year
            } catch (e: Exception) {
                Log.d(javaClass.simpleName, "Fallo el filtro de fechas: ${e.message}")
            }
            if (itemYear) usedMonthsList.add(it)
        }
        // Appends to, rather than replaces, the shared list.
        if (usedMonthsList.isNotEmpty()) readDates.addAll(usedMonthsList)
    }

    /**
     * Build Chart
     */
    private fun buildChart() {
        // Contamos los libros leidos en cada mes
        val booksPerMonth = IntArray(12)
        // Each date adds one to its zero-based month slot. For example, "15-03-2024" increments
        // booksPerMonth[2].
        readDates.forEach { usedMonth ->
            val packageName: String? = context.packageName
            try {
                // Empty strings are skipped without parsing or reporting.
                if (usedMonth.isNotEmpty()) {
                    val d: Date = format.parse(usedMonth)!!
                    val cal = Calendar.getInstance()
                    cal.time = d
                    booksPerMonth[cal[Calendar.MONTH]] += 1
                }
            } catch (e: Exception) {
                // A date that fails to parse is reported with the package name and current user
                // id, then not counted.
                if (packageName != null) {
                    val crashlytics = FirestoreRefs().getCrashlytics()
                    crashlytics.log(packageName + " - " + FirestoreRefs.getCurrentUserId())
                    crashlytics.recordException(e)
                }
                if (packageName != null) Log.e(packageName, e.toString()) else Log.e("ERROR APP", e.toString())
                Exception(e)
            }
        }

        // Datos del grafico
        val entries = mutableListOf<BarEntry>()
        // One entry per month, including zeros, so the x positions always run 0 to 11.
        for (i in 0..11) {
            entries.add(BarEntry(i.toFloat(), booksPerMonth[i].toFloat()))
        }

        // Propiedades del grafico
        val barDataSet = BarDataSet(entries, "")
        barDataSet.setColor(
            ViewHelpers.resolveColor(
                context,
                ViewHelpers.getColorBackground()
            )
        )
        barDataSet.setValueTextColor(Color.WHITE)
        barDataSet.setValueTextSize(12f)

        // Bar labels show whole book counts instead of decimal floats.
        barDataSet.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        })
        val barData = BarData(barDataSet)

        barChart.data = barData
        barChart.description.setEnabled(false)
        barChart.legend.setEnabled(false)
        barChart.setFitBars(true)
        // The fixed 0–11 range keeps all twelve months visible without scrolling.
        barChart.setVisibleXRangeMaximum(12f)
        barChart.getXAxis().setAxisMinimum(0f)
        barChart.getXAxis().setAxisMaximum(11f)

        // Nombre de las columnas
        val months = listOf(
            "Ene", "Feb", "Mar", "Abr", "May", "Jun", "Jul", "Ago",
            "Sep", "Oct", "Nov", "Dic"
        )

        val xAxis = barChart.getXAxis()
        // Maps each x index to the month label at the same position in the list.
        xAxis.setValueFormatter(IndexAxisValueFormatter(months))
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setDrawGridLines(false)
        // Forcing exactly 12 labels with granularity 1 puts one label under each bar.
        xAxis.setLabelCount(12, true)
        xAxis.setGranularity(1f)
        xAxis.setGranularityEnabled(true)
        xAxis.setTextColor(Color.WHITE)
        xAxis.setTextSize(12f)

        // The y-axis is hidden; counts appear as value text above the bars.
        val yAxis = barChart.getAxisLeft()
        yAxis.setDrawLabels(false)
        yAxis.setDrawGridLines(false)
        yAxis.setDrawAxisLine(false)

        barChart.getAxisRight().setEnabled(false)
        yAxis.setAxisLineColor(Color.WHITE)
        yAxis.setAxisLineWidth(2f)
        yAxis.setTextColor(Color.WHITE)
        yAxis.setDrawZeroLine(true)

        // Personalizamos los datos y estilo
        barChart.setNoDataText("No hay datos disponibles")
        // animateY starts the bars growing, and invalidate redraws with the new data.
        barChart.animateY(1000)
        barChart.invalidate()
    }
}
