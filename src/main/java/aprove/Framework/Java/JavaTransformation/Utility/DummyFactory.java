package aprove.Framework.Java.JavaTransformation.Utility;

import aprove.Framework.Java.JavaObjects.Interfaces.HasExpression;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubstatement;
import aprove.Framework.Java.JavaObjects.JAbstractVariable;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Pair;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * generates new variables
 * goal is to generate unique variables and to avoid already used names
 *
 */
public final class DummyFactory {

	private DummyFactory() {
	}

	/**
	 * identifer and next name counter
	 */
	private static final Map<String, Pair<String, Integer>> prefixMap = new HashMap<String, Pair<String, Integer>>();
	/**
	 * all entries in this set are forbidden as new identifier
	 */
	private static final Set<String> forbiddenNames = new HashSet<String>();

	/**
	 * iterates through the program and adds all possibly used identifiers
	 * @param javaProgram
	 */
	public static void init(JavaProgram javaProgram) {
		// Records every identifier in method bodies so generated names avoid them; call before
		// getNewIdentifier, because a prefix's base name is fixed on its first request.
		for(JConcreteMethod m: javaProgram.getAllConcreteMethods()) {
			for(JStatement s: m.getBody()) {
				initStatement(s);
			}
		}
	}

	/**
	 * helper method for init
	 * @param s
	 */
	private static void initStatement(JStatement s) {
		if(s instanceof HasSubstatement) {
			for(JStatement child : ((HasSubstatement) s).getSubstatements()) {
				initStatement(child);
			}
		}
		if(s instanceof HasExpression) {
			for(JExpression e : ((HasExpression) s).getExpressions()) {
				initExpression(e);
			}
		}
	}

	/**
	 * helper method for init
	 * @param e
	 */
	private static void initExpression(JExpression e) {
		// An expression with subexpressions is only descended into; identifiers are recorded only
		// from name and variable nodes.
		if(e instanceof HasSubexpression) {
			for(JExpression child : ((HasSubexpression) e).getSubexpressions()) {
				initExpression(child);
			}
		} else if (e instanceof JNameExpression) {
			addIdentifier(((JNameExpression) e).getName().getIdentifier());
		} else if (e instanceof JAbstractVariable) {
			addIdentifier(((JAbstractVariable) e).getName());
		}
	}

	/**
	 * adds a new identifier
	 * @param newName
	 */
	public static void addIdentifier(String newName) {
		forbiddenNames.add(newName);
	}

	/**
	 * adds multiple new identifiers
	 * @param newNames
	 */
	public static void addIdentifiers(Collection<String> newNames) {
		for(String newName : newNames) {
			addIdentifier(newName);
		}
	}
	
	/**
	 * Appends underscores until no forbidden name and no other base starts with the base, and no
	 * other base followed by digits only is the base. E.g. prefix "t" with forbidden "tmp" becomes
	 * "t_". The counter starts at 0.
	 */
	private static void addPrefix(String prefix) {
		StringBuilder base = new StringBuilder(prefix);
		while(interferes(base)) {
			base.append('_');
		}
		prefixMap.put(prefix, new Pair<String, Integer>(base.toString(), 0));
	}

	/**
	 * generates a new identifier
	 * @param prefix
	 * @return a new identifier
	 */
	public static String getNewIdentifier(String prefix) {
		// Later requests for the same prefix only advance the counter: base "t_" yields "t_0",
		// "t_1", and so on.
		Pair<String, Integer> baseAndCounter = prefixMap.get(prefix);
		if(baseAndCounter == null) {
			addPrefix(prefix);
			baseAndCounter = prefixMap.get(prefix);
		}
		StringBuilder name = new StringBuilder(baseAndCounter.x);
		name.append(baseAndCounter.y);
		prefixMap.put(prefix, new Pair<String, Integer>(baseAndCounter.x, baseAndCounter.y+1));
		return name.toString();
	}

	/**
	 * clears all identifiers
	 */
	public static void reset() {
		// Forbidden names are cleared too, so init must run again before names are generated for
		// another program.
		prefixMap.clear();
		forbiddenNames.clear();
	}

	/**
	 * 
	 * @param prefix
	 * @return whether the current prefix interferes with already existing identifiers
	 */
	private static boolean interferes(StringBuilder prefix) {
		String prefixString = prefix.toString();
		for(String name : forbiddenNames) {
			if(name.startsWith(prefixString)) {
				return true;
			}
		}
		for(Pair<String, Integer> prefPair : prefixMap.values()) {
			// Both directions are checked so that two bases cannot produce the same name: bases
			// "a" and "a1" would both give "a10". Past the other base, a base with more than digits
			// ("a1_" past "a") gives names of its own.
			if(prefPair.x.startsWith(prefixString)
					|| prefixString.startsWith(prefPair.x) && prefixString.substring(prefPair.x.length()).matches("[0-9]*")) {
				return true;
			}
		}
		return false;
	}

}
