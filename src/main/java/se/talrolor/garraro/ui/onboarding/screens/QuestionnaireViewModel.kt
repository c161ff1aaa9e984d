/*
 * Holds the rider's questionnaire answers as a set of keys, starting from the set
 * SharedPrefManager already stored. The screen flips answers with toggle and watches selected;
 * nothing is written back until save runs, so leaving without saving keeps the stored set.
 */
package se.talrolor.garraro.ui.onboarding.screens

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.SharedPrefManager

@HiltViewModel
class QuestionnaireViewModel @Inject constructor(
    private val sharedPrefManager: SharedPrefManager,
) : ViewModel() {

    /** The riding styles to pick from: the answer saved, and its label. */
    val options = listOf(
        "curvyRoads" to R.string.questionnaire_option_curvy_roads,
        "touring" to R.string.questionnaire_option_touring,
        "commuting" to R.string.questionnaire_option_commuting,
        "offRoad" to R.string.questionnaire_option_off_road,
    )

    /**
     * Read from preferences once, when the model is made.
     */
    private val _selected = MutableStateFlow(sharedPrefManager.getQuestionnaireAnswers())
    val selected: StateFlow<Set<String>> = _selected

    fun toggle(answer: String) {
        // Builds a new set each time so the StateFlow sees a changed value and emits; for example
        // {touring} toggled with "touring" becomes {}, and toggled again becomes {touring}.
        _selected.value = if (answer in _selected.value) _selected.value - answer else _selected.value + answer
    }

    fun save() = sharedPrefManager.setQuestionnaireAnswers(_selected.value)
}
