%query: app(i,i,o).
% append/3 on lists
app([], Ys, Ys).
app([X|Xs], Ys, [X|Zs]) :- app(Xs, Ys, Zs).
/* a rule with operators and a cut */
len([], 0) :- !.
len([_|T], N) :- len(T, M), !, N is M + 1, \+ M < 0.
p("str", 'Quoted atom') :- findall(X, (q(X), r(X)), _L).
:- dynamic(q/1).
