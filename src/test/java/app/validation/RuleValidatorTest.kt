/*
 * Drives RuleValidator.validate with a two-rule set whose rules log every evaluation into
 * evaluated and whose failure hook logs reasons into failures. Tests can then check the order of
 * evaluation, which failures are reported, and whether validation stops early; JUnit makes a new
 * instance per test, so both lists start empty.
 */
package app.validation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import rule.Rule
import rule.Rule.RuleResult.RuleFailure
import rule.Rule.RuleResult.RuleSuccess
import ruleset.RuleSet

class RuleValidatorTest {
    private val evaluated = mutableListOf<String>()
    private val failures = mutableListOf<String>()

    /**
     * Builds a rule that appends its name to evaluated on every call and fails with the reason
     * "<name> failed" when passes rejects the instance.
     */
    private fun rule(name: String, stops: Boolean, passes: (Any?) -> Boolean) = object : Rule(stops) {
        override fun evaluate(instance: Any?): RuleResult {
            evaluated += name
            return if (passes(instance)) RuleSuccess else RuleFailure("$name failed")
        }
    }

    // The non-stopping rule is listed first; the stopping one still runs first.
    private val ruleSet = object : RuleSet(listOf(
        rule("notBlank", false) { (it as String).isNotBlank() },
        rule("notNull", true) { it != null }
    )) {
        override fun onRuleFailure(reason: String) {
            failures += reason
        }
    }

    @Test
    fun passesAndReportsNonStoppingFailure() {
        assertTrue(RuleValidator.validate("Aiko", ruleSet))
        assertFalse(RuleValidator.validate(" ", ruleSet))
        // Each validate call runs notNull before notBlank; the blank string passes notNull and
        // fails only notBlank, which is reported but does not stop anything.
        assertEquals(listOf("notNull", "notBlank", "notNull", "notBlank"), evaluated)
        assertEquals(listOf("notBlank failed"), failures)
    }

    @Test
    fun failingStoppingRuleEndsValidation() {
        // null fails the stopping notNull rule, so notBlank, whose cast of null to String would
        // throw, is never evaluated.
        assertFalse(RuleValidator.validate(null, ruleSet))
        assertEquals(listOf("notNull"), evaluated)
        assertEquals(listOf("notNull failed"), failures)
    }
}
