/*
 * Removes, for each local variable declaration visited, all symbol table entries the program
 * reports for it; every other node kind falls to the empty default hooks.
 */
package aprove.Framework.Java.JavaObjects.Visitors;

import aprove.Framework.Java.JavaObjects.JLocalVariableDeclaration;
import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltable;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;

public class DeleteLocVarDeclVisitor extends DefaultVisitor {

	public DeleteLocVarDeclVisitor(final JavaProgram program, final JavaObject object) {
		super(program, object);
	}

	@Override
	public void inLocalVariableDeclaration(final JLocalVariableDeclaration object) {
		// get current symboltable
		JSymboltable currentNamespace = this.javaProgram.getSymboltable(object);
		
		// delete the variable from the symbol table
		for (final JSymboltableEntry entry : this.javaProgram.getSymboltableEntries(object)) {
			// Each entry is removed from the table that getSymboltable returned for this same
			// declaration.
			currentNamespace.removeEntry(entry);
		}
	}

}
