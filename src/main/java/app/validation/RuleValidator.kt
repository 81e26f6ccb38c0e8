/*
 * Runs a ruleset's rules against an instance, stopping rules first, and reports each failure
 * reason to the ruleset.
 */
package app.validation

import rule.Rule
import ruleset.RuleSet

object RuleValidator {

    fun validate(instance: Any?, ruleset: RuleSet): Boolean {
        var result = true
        ruleset.rules.sortedWith(RulePriorityComparator()).forEach { rule: Rule ->
            val ruleResult = rule.evaluate(instance)
            if (ruleResult is Rule.RuleResult.RuleFailure) {
                ruleset.onRuleFailure(ruleResult.reason)
                if (rule.stopsOnFailure) {
                    // Because stopping rules are sorted first, no later rule runs once one of them
                    // fails.
                    return false
                } else {
                    result = false
                }
            }
        }

        return result
    }

}
