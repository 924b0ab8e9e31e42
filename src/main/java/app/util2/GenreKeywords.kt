/*
 * Maps a genre label, as it appears in the app's string resources, to a fixed list of subject
 * phrases for that genre. The single method resolves each genre resource through the supplied
 * Context and compares it with the given label in a fixed order. The first equal resource picks a
 * hard-coded list, which is built fresh and returned. No state is kept between calls, and a label
 * that matches none of the sixteen resources yields an empty list.
 */
package app.util2

import android.content.Context
import app.resources.StringResources
import java.util.ArrayList

/**
 * Stateless singleton. The keyword tables exist only as code inside the method, so adding a genre
 * means adding both a string resource and a new branch here.
 */
object GenreKeywords {

    /**
     * Resolves each genre resource with context.getString at the moment of the call, so the label
     * must be in the language the Context currently resolves. A label saved under another locale
     * matches nothing and returns an empty list. The result is a new mutable ArrayList on every
     * call, so the caller may modify it without affecting later calls.
     */
    fun getSubjectKeywords(context: Context, genre: String): ArrayList<String> {
        // Declared as val without an initializer, so Kotlin requires every branch of the when,
        // including else, to assign it exactly once before the return.
        val queryList: ArrayList<String>
        // Subject-less when: conditions are checked top to bottom and only the first true branch
        // runs, so resource lookups stop at the first match. An unknown label triggers all sixteen
        // getString calls before reaching else.
        when {
            // String.equals is exact and case-sensitive, so a label that differs from the resource
            // text only in letter case or spacing does not match and falls through to the next
            // branch.
            genre.equals(context.getString(StringResources.genreAdventure)) -> {
                queryList = ArrayList()
                // Phrases are added verbatim and in this order, which the ArrayList preserves.
                // This branch yields 4 entries.
                queryList.add("Adventure and adventurers in fiction")
                queryList.add("Adventure and adventurers")
                queryList.add("Adventure stories")
                queryList.add("Action & Adventure")
            }

            genre.equals(context.getString(StringResources.genreSciFi)) -> {
                queryList = ArrayList()
                // Both the hyphenated and the spaced, lower-case spelling are kept as separate
                // entries because nothing here normalizes case or punctuation. This branch yields
                // 5 entries.
                queryList.add("Science-fiction")
                queryList.add("Extraterrestrial")
                queryList.add("Extraterrestrial beings")
                queryList.add("Life on other planets")
                queryList.add("science fiction")
            }

            genre.equals(context.getString(StringResources.genreDrama)) -> {
                queryList = ArrayList()
                queryList.add("Drama")
                // The same phrase also appears in the romance list, so the results for both genres
                // share this subject.
                queryList.add("Man-woman relationships")
                queryList.add("Interpersonal relations")
                queryList.add("Family relations - Fiction")
                queryList.add("English drama")
                queryList.add("American drama")
                queryList.add("Drama (dramatic works by one author)")
                queryList.add("Plays")
                queryList.add("Theater")
            }

            genre.equals(context.getString(StringResources.genrePsychology)) -> {
                queryList = ArrayList()
                queryList.add("Psychology")
                queryList.add("Self-Help")
                queryList.add("Personal Growth")
                queryList.add("Motivational & Inspirational")
                queryList.add("Psychopathology")
                queryList.add("Applied Psychology")
                queryList.add("Applied Psychology")
                queryList.add("Conduct of life")
                queryList.add("Therapy")
                queryList.add("Self-help techniques")
            }

            // Entries are stored exactly as written, upper-case ones included. This branch yields
            // 14 entries.
            genre.equals(context.getString(StringResources.genreSociety)) -> {
                queryList = ArrayList()
                queryList.add("SOCIAL SCIENCE")
                queryList.add("Cultural")
                queryList.add("POLITICAL SCIENCE")
                queryList.add("Public Policy")
                queryList.add("Cultural Policy")
                queryList.add("Popular Culture")
                queryList.add("Sociology")
                queryList.add("Social aspects")
                queryList.add("Social conditions")
                queryList.add("Social life and customs")
                queryList.add("Regional Studies")
                queryList.add("Anthropologie")
                queryList.add("Aspect social")
                queryList.add("International Relations")
            }

            // Science list, 16 entries. "Life Sciences" and "Evolution" also appear in the biology
            // list below, so the two results overlap.
            genre.equals(context.getString(StringResources.genreScience)) -> {
                queryList = ArrayList()
                queryList.add("Science")
                queryList.add("Research")
                queryList.add("Evolution")
                queryList.add("Medicine")
                queryList.add("Life Sciences")
                queryList.add("Biochemistry")
                queryList.add("Organic Chemistry")
                queryList.add("Physical and theoretical Chemistry")
                queryList.add("Chemical engineering")
                queryList.add("Physical organic chemistry")
                queryList.add("Mathematics")
                queryList.add("Algebra")
                queryList.add("Mathematical models")
                queryList.add("Geometry")
                queryList.add("Mathematical physics")
                queryList.add("Astronomy")
            }

            // Biology branch, 13 entries, mixing general biology with human anatomy and physiology
            // subjects.
            genre.equals(context.getString(StringResources.genreBiology)) -> {
                queryList = ArrayList()
                queryList.add("Biology")
                queryList.add("Life Sciences")
                queryList.add("Evolution")
                queryList.add("Ecology")
                queryList.add("Study and teaching")
                queryList.add("Anatomy")
                queryList.add("Human anatomy")
                queryList.add("Physiology")
                queryList.add("Human physiology")
                queryList.add("Human biology")
                queryList.add("Physiological Phenomena")
                queryList.add("Human body")
                queryList.add("Skeleton")
            }

            // Business has the longest list of the sixteen branches, 23 entries.
            genre.equals(context.getString(StringResources.genreBusiness)) -> {
                queryList = ArrayList()
                queryList.add("Business & Economics")
                queryList.add("Management")
                queryList.add("Leadership")
                queryList.add("Marketing")
                queryList.add("Industrial management")
                queryList.add("Finance")
                queryList.add("Entrepreneurship")
                queryList.add("Economic development")
                queryList.add("Business enterprises")
                queryList.add("Small business")
                queryList.add("Employee participation")
                queryList.add("Strategic planning")
                queryList.add("Economic conditions")
                queryList.add("Organizational Behavior")
                queryList.add("Technological innovations")
                queryList.add("New business enterprises")
                queryList.add("Businesspeople")
                queryList.add("Businesswomen")
                queryList.add("Economic history")
                queryList.add("Economic policy")
                queryList.add("Accounting")
                queryList.add("Banks and banking")
                queryList.add("Creative ability in business")
            }

            // Religion list, 11 entries. Case variants such as "RELIGION" beside "Religions" are
            // kept as written.
            genre.equals(context.getString(StringResources.genreReligion)) -> {
                queryList = ArrayList()
                queryList.add("Spirituality")
                queryList.add("Christianity")
                queryList.add("RELIGION")
                queryList.add("Religious aspects")
                queryList.add("Church history")
                queryList.add("Bible")
                queryList.add("Religions")
                queryList.add("Islam")
                queryList.add("Near-death experiences")
                queryList.add("Religious life and customs")
                queryList.add("Catholic Church")
            }

            // Fantasy list, 15 entries, mostly creature and magic subjects.
            genre.equals(context.getString(StringResources.genreFantasy)) -> {
                queryList = ArrayList()
                queryList.add("Fantasy fiction")
                queryList.add("Magic")
                queryList.add("Good and evil")
                queryList.add("Fairies")
                queryList.add("Dragons")
                queryList.add("Ghosts")
                queryList.add("Monsters")
                queryList.add("Vampires")
                queryList.add("Witches")
                queryList.add("Challenges and Overcoming Obstacles")
                queryList.add("Magic and Supernatural")
                queryList.add("Cleverness")
                queryList.add("Wizards")
                queryList.add("Alchemy")
                queryList.add("Magic in fiction")
            }

            // Philosophy list, 6 entries; only the adventure (4) and science-fiction (5) lists are
            // shorter.
            genre.equals(context.getString(StringResources.genrePhilosophy)) -> {
                queryList = ArrayList()
                queryList.add("Philosophy")
                queryList.add("Ethics")
                queryList.add("Law")
                queryList.add("Aesthetics")
                queryList.add("Methodology")
                queryList.add("Criticism and interpretation")
            }

            // History also collects biography and autobiography subjects here, 14 entries in all.
            genre.equals(context.getString(StringResources.genreHistory)) -> {
                queryList = ArrayList()
                queryList.add("History")
                queryList.add("Biographies")
                queryList.add("Autobiography")
                queryList.add("History and criticism")
                queryList.add("Biography")
                queryList.add("Biography as a literary form")
                queryList.add("Statesmen")
                queryList.add("Politicians")
                queryList.add("Kings and rulers")
                queryList.add("Presidents")
                queryList.add("Artists")
                queryList.add("Painters")
                queryList.add("Women authors")
                queryList.add("Self in literature")
            }

            // Children's list, 13 entries, including young-adult and teenager phrases alongside
            // picture-book subjects.
            genre.equals(context.getString(StringResources.genreChildren)) -> {
                queryList = ArrayList()
                queryList.add("Children's fiction")
                queryList.add("Pictorial works")
                queryList.add("Children's stories")
                queryList.add("Humorous stories")
                queryList.add("Juvenile Fiction")
                queryList.add("Toy and movable books")
                queryList.add("Children")
                queryList.add("Juvenile literature")
                queryList.add("Bedtime")
                queryList.add("Picture books for children")
                queryList.add("Young Adult Fiction")
                queryList.add("Teenage girls")
                queryList.add("Teenagers")
            }

            // Mystery list, 14 entries. "Crimes against" is stored as its own entry, separate from
            // the longer phrase that starts with the same words.
            genre.equals(context.getString(StringResources.genreMystery)) -> {
                queryList = ArrayList()
                queryList.add("Detective and mystery stories")
                queryList.add("Mystery fiction")
                queryList.add("Mystery & suspense")
                queryList.add("Code and cipher stories")
                queryList.add("Crimes against art museum curators")
                queryList.add("Historical Mystery & Detective Fiction")
                queryList.add("Mystery")
                queryList.add("Cryptography")
                queryList.add("Crimes against")
                queryList.add("Secret societies")
                queryList.add("Puzzles")
                queryList.add("Symbolism in architecture")
                queryList.add("Crime")
                queryList.add("Murder")
            }

            // Romance is the second-to-last named branch checked. This branch yields 7 entries.
            genre.equals(context.getString(StringResources.genreRomance)) -> {
                queryList = ArrayList()
                queryList.add("Romance")
                // Shared with the drama list above.
                queryList.add("Man-woman relationships")
                queryList.add("Passion")
                queryList.add("Historical romance")
                queryList.add("Contemporary romance")
                queryList.add("Romance suspense")
                queryList.add("Home & Family")
            }

            // Horror is the last named branch, so a horror label costs sixteen resource lookups
            // before it matches. This branch yields 9 entries, including thriller, espionage and
            // police subjects.
            genre.equals(context.getString(StringResources.genreHorror)) -> {
                queryList = ArrayList()
                queryList.add("Horror")
                queryList.add("Horror stories")
                queryList.add("Horror tales")
                queryList.add("American Horror tales")
                queryList.add("Horror fiction")
                queryList.add("Suspense")
                queryList.add("Thrillers")
                queryList.add("Espionage")
                queryList.add("Police")
            }

            else -> {
                // Labels that match no resource get an empty mutable list rather than null, so
                // callers can iterate the result without a null check.
                queryList = ArrayList()
            }
        }
        // Returns the list built in the chosen branch. Nothing is cached, so each call allocates
        // and fills a new list.
        return queryList
    }
}
