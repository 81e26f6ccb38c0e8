/*
 * Sorts rules with stopsOnFailure true ahead of those with it false.
 */
package app.validation

import rule.Rule

class RulePriorityComparator : Comparator<Rule> {
    override fun compare(rule: Rule?, otherRuleRule: Rule?): Int {
        return compareValues(otherRuleRule?.stopsOnFailure, rule?.stopsOnFailure)
    }
}
