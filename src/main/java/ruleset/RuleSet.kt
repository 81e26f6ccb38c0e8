package ruleset

import rule.Rule

/**
 * The rules an instance is validated against; each failure's reason is reported to onRuleFailure.
 */
abstract class RuleSet(val rules: List<Rule>) {
    abstract fun onRuleFailure(reason: String)
}
